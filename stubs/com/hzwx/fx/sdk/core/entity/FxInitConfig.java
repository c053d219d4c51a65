// Stand-in for the publishing SDK.
package com.hzwx.fx.sdk.core.entity;

public class FxInitConfig {
}
