package cardprovider;

import android.nfc.tech.IsoDep;

import java.io.IOException;

/**
 * The channel to the card: APDU commands sent over IsoDep.
 */
public class IsoDepProvider {

    /**
     * Must be set and connected before transceive is called.
     */
    public IsoDep isoDep;

    public byte[] transceive(byte[] command) throws IOException {
        return isoDep.transceive(command);
    }
}
