/*
 * Encoder config with separate texture ids for the primary and secondary inputs.
 */
package dualprocessing;

import processing.SurfaceEncoderConfig;

public class DualRenderConfig extends SurfaceEncoderConfig {
	public int primaryTextureId;
	public int secondaryTextureId;
}
