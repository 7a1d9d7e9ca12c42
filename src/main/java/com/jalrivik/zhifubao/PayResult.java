package com.jalrivik.zhifubao;

import java.util.Map;

/**
 * The Alipay result under the name RechargeActivity imports: reads the same map as com.jalrivik.pay.PayResult.
 */
public class PayResult extends com.jalrivik.pay.PayResult {

	public PayResult(Map<String, String> rawResult) {
		super(rawResult);
	}
}
