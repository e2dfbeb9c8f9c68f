/*
 * String keys for each ad channel, sent as the platform parameter of ad-info reports.
 */
package demo.adchannel.utils;

class ADChannelDef {

    public static String GDT = "gdt";
    public static String CSJ = "csj";
    public static String KS = "ks";
    public static String HYAD = "hyad";
    public static String TOPON = "topon";

}
