package com.jalrivik.adapter;

import android.content.Context;

import com.jalrivik.model.OrgInfo;

import java.util.ArrayList;

/**
 * The community list of the chat tab: the same rows as OrgAdapter.
 */
public class OrgAdapter2 extends OrgAdapter {

	public OrgAdapter2(ArrayList<OrgInfo> orgs, Context context) {
		super(orgs, context);
	}
}
