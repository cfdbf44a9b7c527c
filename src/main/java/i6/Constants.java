package i6;

/**
 * Settings of the REST layer. The back end's address is a setting: the system property
 * "plusonline.backend.url", else the back end on this machine.
 */
public class Constants {

    /** Read timeout of every request, in milliseconds. */
    public static final int READ_TIMEOUT = 30000;

    /**
     * Read once, when the class loads; setting the property later changes nothing here.
     */
    public static String BASE_URL = System.getProperty("plusonline.backend.url", "http://localhost:8089/");

    private Constants() {}
}
