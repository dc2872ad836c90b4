/*
 * Licence metadata parsed by fastjson; lic_url and md5 drive the second download.
 */
package com.almetix.kgocr.network;

public class KGLicenceModel {
    public long start_time;
    public long expired_time;
    public String md5;
    public String lic_url;
}
