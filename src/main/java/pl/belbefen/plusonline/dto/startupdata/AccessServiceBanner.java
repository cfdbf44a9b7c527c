package pl.belbefen.plusonline.dto.startupdata;

import java.io.Serializable;

/**
 * A banner of the startup data. Nothing reads its fields yet, so it declares none.
 */
public class AccessServiceBanner implements Serializable {
}
