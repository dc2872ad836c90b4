// Stand-in for TakePhoto 4.0 (com.jph.takephoto): compression settings, the same as the 4.1 ones.
package com.jph.takephoto.compress;

public class CompressConfig extends org.devio.takephoto.compress.CompressConfig {
}
