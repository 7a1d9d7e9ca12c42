// Stand-in for the Baidu Map SDK internals: the map engine handle of a map view (no engine here).
package com.baidu.mapsdkplatform.comapi.map;

public class d {
}
