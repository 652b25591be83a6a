package cn.lorreren.octopus.aspirit.global;

/**
 * These fields are static but not final, so any code can reassign them.
 */
public class OctopusConstants {

    public static String VERSION = "3.0.0.4";

    public static String PARTNER_CODE_KEY = "spirit_partner_code";

    public static String PARTNER_KEY_KEY = "spirit_partner_key";

    public static String APP_NAME_KEY = "spirit_app_name";

    public static int LEVEL_LOW = 0x001;

    public static int LEVEL_HIGH = 0x002;

    public static int TYPE_NORMAL = 0x01;

    public static int TYPE_EXTENDED = 0x02;

    /**
     * Same value as TYPE_NORMAL.
     */
    public static int TYPE_DEFAULT = 0x01;

}
