/*
 * String codes for report platforms; PackageConfig.actReportPF selects PF_KS.
 */
package demo.def;

/**
 * 转化上报平台
 */
public class PlatformTypeDef {
    public static final String PF_TT = "tt";
    public static final String PF_KS = "ks";
    public static final String PF_GDT = "gdt";
}
