/*
 * Stand-in for the cloud voice SDK's AsrInitParam (outside code this project does not hold): the
 * recorder's start-up parameters, in the same config string form as AsrConfig.
 */
package com.velvalia.hcicloudsdk.common.asr;

public class AsrInitParam extends AsrConfig {
}
