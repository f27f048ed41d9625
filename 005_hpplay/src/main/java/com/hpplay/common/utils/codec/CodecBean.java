package com.hpplay.common.utils.codec;

/** One MediaCodec entry of the codecs file: its name, MIME type and largest size ("max" of the size limit). */
public class CodecBean {
    public String name;
    public String type;
    public String resolution;
}
