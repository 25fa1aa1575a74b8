/*
 * Stand-in for the cloud SDK's handwriting init parameters
 * (com.velvalia.hcicloudsdk.common.hwr.HwrInitParam): "key=value" pairs as HwrConfig keeps them.
 */
package com.velvalia.hcicloudsdk.common.hwr;

public class HwrInitParam extends HwrConfig {
}
