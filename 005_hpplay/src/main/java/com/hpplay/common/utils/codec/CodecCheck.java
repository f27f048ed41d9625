/*
 * Reads the device's media codec list by running cat on /etc/media_codecs.xml and parses it with a
 * SAX handler into CodecBean objects. It then sorts the decoder entries by MIME type. The
 * constructor does all of this once, parsing first and classifying second, so the getters only
 * return stored results. AVC decoders collect in a list, while HEVC, VP8 and VP9 each keep just
 * the last matching decoder found in file order. If reading or parsing fails, whatever the handler
 * finished before the failure is still used.
 */
package com.hpplay.common.utils.codec;

import android.text.TextUtils;

import com.hpplay.common.log.LeLog;
import com.hpplay.common.utils.DeviceUtil;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CodecCheck {
    private static final String TAG = "CodecCheck";
    /**
     * Never null after construction, because the handler's list is created when the handler is
     * built, but it can be empty.
     */
    private List<CodecBean> mCodecList = null;
    private List<CodecBean> mAvcBeanList;
    private CodecBean mHevcBean;
    private CodecBean mVP8Bean;
    private CodecBean mVP9Bean;


    public CodecCheck() {
        mAvcBeanList = new ArrayList<>();
        mCodecList = checkCodecFeature();
        analysisFeature(mCodecList);
    }

    /**
     * 获取设备编解码能力
     */
    private List<CodecBean> checkCodecFeature() {
        InputStream inputStream = null;
        XMLHandler xmlHandler = new XMLHandler();
        Process process = null;
        try {
            // The command's standard output is parsed as a stream, and the process is destroyed in
            // the finally block only after parsing ends.
            process = Runtime.getRuntime().exec("cat /etc/media_codecs.xml");
            inputStream = process.getInputStream();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            if (inputStream != null) {
                parser.parse(inputStream, xmlHandler);
            } else {
                LeLog.i(TAG, "checkCodecFeature invalid file");
            }
        } catch (Exception e) {
            // Any exception, including a SAX parse error part way through, is logged and
            // swallowed, so beans completed before the error stay in the returned list.
            LeLog.w(TAG, "checkCodecFeature " + " ex " + e.getClass().getSimpleName());
        } finally {
            DeviceUtil.destroyProcess(process);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
        }
        return xmlHandler.beanList;
    }

    /**
     * 分析解码能力数据
     */
    private void analysisFeature(List<CodecBean> beanList) {
        if (beanList == null || beanList.isEmpty()) {
            return;
        }
        for (CodecBean codecBean : beanList) {
            if (TextUtils.isEmpty(codecBean.name) || TextUtils.isEmpty(codecBean.type)) {
                continue;
            }
            // A name counts as a decoder only if its lowercase form contains "decoder." or
            // ".decoder", so "omx.x.avc.decoder" passes and "omx.x.avc.encoder" is skipped.
            if (!codecBean.name.toLowerCase().contains("decoder.") && !codecBean.name.toLowerCase().contains(".decoder")) {
                continue;
            }
            if ("video/avc".equals(codecBean.type)) {
                mAvcBeanList.add(codecBean);
            } else if ("video/hevc".equals(codecBean.type)) {
                // A later HEVC decoder in the file overwrites an earlier one; VP8 and VP9 behave
                // the same way.
                mHevcBean = codecBean;
            } else if ("video/x-vnd.on2.vp8".equals(codecBean.type)) {
                mVP8Bean = codecBean;
            } else if ("video/x-vnd.on2.vp9".equals(codecBean.type)) {
                mVP9Bean = codecBean;
            }
        }
    }

    public List<CodecBean> getCodecList() {
        return mCodecList;
    }

    public List<CodecBean> getAvcBeanList() {
        return mAvcBeanList;
    }

    public CodecBean getHevcBean() {
        return mHevcBean;
    }

    public CodecBean getVP8Bean() {
        return mVP8Bean;
    }

    public CodecBean getVP9Bean() {
        return mVP9Bean;
    }

    static class XMLHandler extends DefaultHandler {

        /**
         * True only between a MediaCodec start tag and its end tag, so Limit elements outside a
         * codec entry are ignored.
         */
        private boolean canParse = false;
        private List<CodecBean> beanList = new ArrayList<>();
        private CodecBean bean;

        // External entities are never resolved
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            if ("MediaCodec".equals(qName)) {
                canParse = true;
                bean = new CodecBean();
                // Name and type are read only when the element has at least two attributes;
                // otherwise they stay null and analysisFeature skips the bean.
                if (attributes.getLength() >= 2) {
                    bean.name = attributes.getValue("name");
                    bean.type = attributes.getValue("type");
                }
            }
            // The max value of a Limit named "size" is stored as-is; a second size limit in the
            // same codec overwrites the first.
            if (canParse && "Limit".equals(qName) && attributes != null && "size".equals(attributes.getValue("name"))) {
                bean.resolution = attributes.getValue("max");
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            // Each MediaCodec end tag adds its bean once, so a codec entry with no Limit still
            // appears with a null resolution.
            if ("MediaCodec".equals(qName)) {
                if (bean != null) {
                    beanList.add(bean);
                }
                canParse = false;
            }
        }
    }
}
