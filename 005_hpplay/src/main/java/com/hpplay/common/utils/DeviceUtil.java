/*
 * Collects device identity and network facts: root markers, telephony and settings IDs, hardware
 * serials, MAC and IPv4 addresses, core count and Bluetooth name. MAC lookup runs in layers.
 * getMac(Context) and getUniqueMac go through getOriginalMac, which tries the sMAC static, then
 * the persisted Preference value, then the active network's interface, then wlan0 and eth0 via
 * getMac(String). getMac(String) reads the sysfs address file and falls back to getMacAddr's
 * NetworkInterface scan. sMAC, sIMEI, sOAID and sPermissionDid are process-wide statics that the
 * getters prefer over live queries; setMac, setIMEI and setOAID seed three of them. Most methods
 * catch exceptions, log them and return an empty string, null or FAKE_MAC instead of throwing.
 */
package com.hpplay.common.utils;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hpplay.common.log.LeLog;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class DeviceUtil {

    /**
     * Reports rooted when a file named su exists in any of the listed directories, stopping at the
     * first hit; only existence is checked, not whether the file can run.
     */
    public static boolean isDeviceRooted() {
        String[] paths = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};
        String su = "su";
        for (String path : paths) {
            File file = new File(path + su);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Process-wide MAC cache that getOriginalMac loads from the persisted preference. setMac
     * writes it directly, while getMac(Context) and getUniqueMac write it only with a non-empty
     * value other than FAKE_MAC.
     */
    private static String sMAC = "";

    // 用于返回wlan无线网卡无法获得的情况
    public static final String FAKE_MAC = "02:00:00:00:00:00";

    // 用于已取到wlan无线网卡，但内容不对
    public static final String INVALID_MAC = "00:00:00:00:00:00";

    /**
     * Caller-supplied IMEI from setIMEI; when non-empty, getIMEI and getAndroidDeviceID return it
     * without asking TelephonyManager.
     */
    private static String sIMEI = "";

    /**
     * Set only by setOAID and returned as is by getOAID; it stays empty until set.
     */
    private static String sOAID = "";

    private static final String TAG = "DeviceUtil";

    /**
     * A non-empty sIMEI wins over the live value, even when no TelephonyManager exists. With no
     * manager and an empty cache the result is null, and any exception from the lookup, such as a
     * missing phone-state permission, is logged and also gives null.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == tm && TextUtils.isEmpty(sIMEI)) {
                return null;
            }
            return TextUtils.isEmpty(sIMEI) ? tm.getDeviceId() : sIMEI;
        } catch (Exception e) {
            LeLog.w(TAG, "get imei failed");
            return null;
        }
    }

    public static void setIMEI(String imei) {
        sIMEI = imei;
    }

    public static void setOAID(String oaid) {
        sOAID = oaid;
    }

    /**
     * The context argument is not used; this returns whatever setOAID last stored.
     */
    public static String getOAID(Context context) {
        return sOAID;
    }

    /**
     * The System table is queried only when the Secure lookup throws, so a null from Secure is
     * returned as is. The empty string comes back only when both lookups throw.
     */
    public static String getAndroidID(Context context) {
        String id = "";
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LeLog.w(TAG, "getAndroidID Settings.Secure can not get androidID");
            try {
                id = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            } catch (Exception e1) {
                LeLog.w(TAG, "getAndroidID Settings.System can not get androidID");
            }
        }
        return id;
    }

    public static String getAndroidDeviceID(Context context) {
        // Starting from sIMEI means a failure returns the cached value (possibly empty) rather
        // than null.
        String id = sIMEI;
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // When sIMEI is set, tm is never dereferenced, so a missing manager still returns the
            // cache. Otherwise a null manager or a denied lookup throws and id keeps the cached
            // value.
            id = TextUtils.isEmpty(sIMEI) ? tm.getDeviceId() : sIMEI;
        } catch (Exception e) {
            LeLog.w(TAG, "getAndroidDeviceID telephonyManager can not get androidID");
        }
        return id;
    }

    /**
     * Error is caught as well as Exception, so any failure reading Build.SERIAL yields the empty
     * string instead of propagating.
     */
    public static String getAndroidSerial() {
        String serial = "";
        try {
            serial = Build.SERIAL;
        } catch (Exception e) {
            LeLog.w(TAG, "getAndroidSerial Build can not get androidSerial");
        } catch (Error e) {
            LeLog.w(TAG, "getAndroidSerial Build can not get androidSerial");
        }
        return serial;
    }

    /**
     * Returns the first interface named like interfaceName, ignoring case, whose address is not all zero.
     * A null hardware address returns FAKE_MAC at once; an all-zero one keeps scanning; no match
     * or an exception also gives FAKE_MAC.
     */
    public static String getMacAddr(String interfaceName) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!interfaceName.equalsIgnoreCase(nif.getName()))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (null == macBytes)
                    return FAKE_MAC;

                StringBuilder macBuilder = new StringBuilder();
                // %02X prints a Byte unsigned and in upper case, so 0x0A and -1 give "0A:" and
                // "FF:". The trailing colon is removed below, giving "0A:FF".
                for (byte b : macBytes) {
                    macBuilder.append(String.format("%02X:", b));
                }

                // An empty address array leaves the builder empty, so this check avoids deleting
                // from it. The method then returns an empty string, which does not match
                // INVALID_MAC.
                if (macBuilder.length() > 0) {
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }

                String mac = macBuilder.toString();
                // 避免secure段产生00:00:00:00:00:00
                if (!INVALID_MAC.equalsIgnoreCase(mac)) {
                    return mac;
                }
            }
        } catch (Exception e) {
            LeLog.w(TAG, "getMacAddr failure");
        }
        return FAKE_MAC;
    }

    /**
     * The value loaded from Preference is assigned to sMAC even when empty. Values found by the
     * later steps are not cached here; getMac(Context) and getUniqueMac decide what to cache.
     */
    private static String getOriginalMac(Context context) {
        if (!TextUtils.isEmpty(sMAC)) {
            return sMAC;
        }
        // 尝试从参数文件读取
        sMAC = Preference.getInstance(context).getDeviceMac();
        if (!TextUtils.isEmpty(sMAC)) {
            return sMAC;
        }
        // getMac(String) falls back to getMacAddr, so this step usually yields a MAC or FAKE_MAC,
        // and either ends the chain. The wlan0 and eth0 steps run only when it yields an empty
        // string.
        String mac = getActiveMac(context);
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }

        mac = getMac("wlan0");
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }

        mac = getMac("eth0");
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }

        LeLog.e(TAG, "getOriginalMac failed");
        return "";
    }

    /**
     * Caches and persists the result only when it is a real address, so FAKE_MAC or an empty
     * result is looked up again on the next call instead of sticking.
     */
    public static String getMac(Context context) {
        String mac = getOriginalMac(context);
        if (!TextUtils.isEmpty(mac) && !DeviceUtil.FAKE_MAC.equals(mac)) {
            sMAC = mac;
            Preference.getInstance(context).setDeviceMac(mac);
        }
        return mac;
    }

    /**
     * Overrides the cache directly, skipping Preference; an empty value makes the next lookup
     * start again from Preference.
     */
    public static void setMac(String mac) {
        sMAC = mac;
    }

    /**
     * Works like getMac(Context), but replaces FAKE_MAC with an address built from the last octet
     * of the current IPv4 address. That synthesized address is returned but neither cached nor
     * persisted.
     */
    public static String getUniqueMac(Context context) {
        String mac = getOriginalMac(context);
        if (TextUtils.isEmpty(mac)) {
            return mac;
        }
        if (DeviceUtil.FAKE_MAC.equals(mac)) {
            String ip = getIPAddress(context);
            if (TextUtils.isEmpty(ip)) {
                return mac;
            }
            String[] ipinfo = ip.split("\\.");
            if (ipinfo.length <= 0) {
                return mac;
            }
            // 取IP最后一位，补齐3位
            String postfix = FormatUtil.numPreAddZero("000", ipinfo[ipinfo.length - 1]);
            if (!TextUtils.isEmpty(postfix)) {
                // The three postfix characters fill the last three hex digits: a postfix of "023"
                // gives "02:00:00:00:00:23" and "123" gives "02:00:00:00:01:23".
                char[] chars = postfix.toCharArray();
                mac = String.format(Locale.getDefault(), "02:00:00:00:0%s:%s%s",
                        chars[0], chars[1], chars[2]);
            }
        } else {
            // A real address is cached and persisted exactly as getMac(Context) does it.
            sMAC = mac;
            Preference.getInstance(context).setDeviceMac(mac);
        }
        return mac;
    }

    /**
     * Strips every colon, so "0A:1B:2C:3D:4E:5F" becomes "0A1B2C3D4E5F"; a null MAC gives the
     * empty string.
     */
    public static String getMacNoneColon(Context context) {
        String mac = getMac(context);
        return mac != null ? mac.replace(":", "") : "";
    }

    public static String getUniqueMacNoneColon(Context context) {
        String mac = getUniqueMac(context);
        return mac != null ? mac.replace(":", "") : "";
    }

    /**
     * Reads eth0 only when the active network type is Ethernet or ETH. Wi-Fi, mobile, any other
     * type or no active network all read wlan0, because wifiConnected starts true. An exception,
     * such as a null ConnectivityManager, returns the empty string.
     */
    public static String getActiveMac(Context context) {
        String ret = "";
        try {
            boolean ethConnected = false;
            // 无活动网络时默认按wlan处理
            boolean wifiConnected = true;
            boolean mobileConnected = false;
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                String typeName = info.getTypeName();
                LeLog.i(TAG, "getActiveMac " + typeName);
                if (typeName.equalsIgnoreCase("Ethernet")
                        || typeName.equalsIgnoreCase("ETH")) {
                    ethConnected = true;
                } else if (typeName.equalsIgnoreCase("WIFI")) {
                    wifiConnected = true;
                } else if (typeName.equalsIgnoreCase("MOBILE")) {
                    mobileConnected = true;
                }
            }
            if (ethConnected) {
                ret = getMac("eth0");
            } else if (wifiConnected || mobileConnected) {
                ret = getMac("wlan0");
            }
        } catch (Exception e) {
            LeLog.w(TAG, "getActiveMac failure," + e);
        }
        return ret;
    }

    public static String getActiveMacNoneColon(Context context) {
        String mac = getActiveMac(context);
        return mac != null ? mac.replace(":", "") : "";
    }

    /**
     * All three flags start false here, unlike in getActiveMac. Ethernet returns the first IPv4
     * address of the interface displayed as "eth0", Wi-Fi that of "wlan0", and mobile the first
     * non-loopback IPv4 address on any interface.
     */
    public static String getIPAddress(Context context) {
        String ipAddress = "";
        try {
            boolean ethConnected = false;
            boolean wifiConnected = false;
            boolean mobileConnected = false;
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                String typeName = info.getTypeName();
                if (typeName.equalsIgnoreCase("Ethernet")
                        || typeName.equalsIgnoreCase("ETH")) {
                    ethConnected = true;
                } else if (typeName.equalsIgnoreCase("WIFI")) {
                    wifiConnected = true;
                } else if (typeName.equalsIgnoreCase("MOBILE")) {
                    mobileConnected = true;
                }
            }
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (en == null) {
                return ipAddress;
            }

            // Without a match for the active type, ipAddress ends as the first IPv4 of the last
            // interface that has one; with no active network every interface is scanned this way.
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            ipAddress = inetAddress.getHostAddress();
                            if (ethConnected) {
                                // Display names are compared case-sensitively, while the network
                                // type names above are matched ignoring case.
                                if (intf.getDisplayName().equals("eth0")) {
                                    return ipAddress;
                                }
                            } else if (wifiConnected) {
                                if (intf.getDisplayName().equals("wlan0")) {
                                    return ipAddress;
                                }
                            } else if (mobileConnected) {
                                return ipAddress;
                            }
                            // 每个网卡只取第一个IPv4地址
                            break;
                        }
                    }

                }
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return ipAddress;
    }

    /**
     * Ignores the context and the active network type. Returns the first non-loopback IPv4 address
     * on the interface displayed as "wlan0", or the empty string if there is none or the scan
     * throws.
     */
    public static String getWifiIPAddress(Context context) {
        String ipAddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (en == null) {
                return ipAddress;
            }

            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            if (intf.getDisplayName().equals("wlan0")) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return ipAddress;
    }

    /**
     * Runs getprop with the key appended to the command and returns the first output line,
     * trimmed. An unknown key, no output or any exception gives the empty string.
     */
    public static String getProperty(String key) {
        String result = "";
        String line;
        String cmd = "getprop " + key;
        InputStream is = null;
        InputStreamReader in = null;
        LineNumberReader input = null;
        try {
            Process proc = Runtime.getRuntime().exec(cmd);
            is = proc.getInputStream();
            in = new InputStreamReader(is);
            input = new LineNumberReader(in);
            if ((line = input.readLine()) != null) {
                result = line.trim();
            }
            // The process is destroyed right after the single line is read, without waiting for it
            // to exit.
            destroyProcess(proc);
        } catch (Exception ex) {
            LeLog.w(TAG, "getProperty ex " + ex.getClass().getSimpleName());
        } finally {
            // Closing happens in finally so the streams are released even when exec or readLine
            // throws. Each close has its own try, so one failure does not skip the others.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
        }
        return result;
    }

    /**
     * destroy kills a running process and closes the pipes still open to it, whether or not it has
     * exited; all failures are ignored.
     */
    public static void destroyProcess(Process process) {
        try {
            if (process != null) {
                process.destroy();
            }
        } catch (Exception e) {
            try {
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception | Error e1) {

            }

        } catch (Error e) {
        }
    }

    /**
     * An Application is used as is; any other context is swapped for its application context
     * before the Wi-Fi service lookup.
     */
    public static InetAddress getDeviceIpAddress(Context context) {
        Context appContext;
        if (context instanceof Application) {
            appContext = context;
        } else {
            appContext = context.getApplicationContext();
        }

        InetAddress deviceIp = null;
        try {

            WifiManager wifiManager = (WifiManager) appContext
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            deviceIp = InetAddress
                    .getByAddress(new byte[]{(byte) ((ipAddress >> 0) & 0xff),
                            (byte) ((ipAddress >> 8) & 0xff),
                            (byte) ((ipAddress >> 16) & 0xff),
                            (byte) ((ipAddress >> 24) & 0xff)});
        } catch (Exception e) {
            LeLog.w(TAG, String.format("getDeviceIpAddress Error: %s", e.getMessage()));

        }
        return deviceIp;
    }

    /**
     * Counts the entries under /sys/devices/system/cpu that CpuFilter accepts. A directory that
     * cannot be listed, or any exception, gives 1; an empty listing gives 0.
     */
    public static int getNumCores() {
        LeLog.i(TAG, "getNumCores");
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            if (files == null) {
                return 1;
            } else {
                return files.length;
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return 1;
        }
    }

    /**
     * Identifier sources for getPermissionDid: DEFAULT and WIFI read wlan0, ETHERNET reads eth0,
     * and CPUID and OPTION produce an empty identifier there.
     */
    public static final int DID_TYPE_DEFAULT = 0;

    public static final int DID_TYPE_WIFI = 1;

    public static final int DID_TYPE_ETHERNET = 2;

    public static final int DID_TYPE_CPUID = 3;

    public static final int DID_TYPE_OPTION = 4;

    /**
     * Cached permission identifier, cleared by clearPermissionDidCach and refilled from Preference
     * by getPermissionDid.
     */
    private static String sPermissionDid = "";

    /**
     * Reads at most 99 lines of /proc/cpuinfo and takes the first one containing "Serial"; the
     * value is everything after its first colon, trimmed, so "Serial : abc" gives "abc". No such
     * line, end of file or an exception gives the empty string.
     */
    @SuppressWarnings("unused")
    public static String getCPUSerial() {
        String line = "", rawSerial = "", cpuSerial = "";
        InputStream is = null;
        InputStreamReader in = null;
        LineNumberReader input = null;
        try {
            // 读取CPU信息
            Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            is = process.getInputStream();
            in = new InputStreamReader(is);
            input = new LineNumberReader(in);
            // 查找CPU序列号
            for (int i = 1; i < 100; i++) {
                line = input.readLine();
                if (line != null) {
                    // 查找到序列号所在行
                    if (line.indexOf("Serial") > -1) {
                        // 提取序列号
                        rawSerial = line.substring(line.indexOf(":") + 1, line.length());
                        // A line without a colon has indexOf -1, so the substring starts at 0 and
                        // the whole line is kept before trimming.
                        cpuSerial = rawSerial.trim();
                        break;
                    }
                } else {
                    // 文件结尾
                    break;
                }
            }
            destroyProcess(process);
        } catch (Exception ex) {
            cpuSerial = "";
            LeLog.w(TAG, "getCPUSerial  ex " + ex.getClass().getSimpleName());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }

            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
        }
        return cpuSerial;
    }

    /**
     * getDefaultAdapter returns null on devices without Bluetooth. The resulting
     * NullPointerException, like any other failure, falls back to the manufacturer and model
     * joined by a space.
     */
    public static String getBluetoothName() {
        try {
            return BluetoothAdapter.getDefaultAdapter().getName();
        } catch (Exception e) {
            return Build.MANUFACTURER + " " + Build.MODEL;
        }
    }

    /**
     * Clears both the in-memory value and the persisted one, so the next getPermissionDid
     * recomputes it from the requested type.
     */
    public static void clearPermissionDidCach(Context context) {
        LeLog.i(TAG, "clearPermissionDidCach");
        sPermissionDid = "";
        Preference.getInstance(context).setPermissionDid(sPermissionDid);
    }

    /**
     * A cached or persisted identifier is returned whatever the type. Otherwise the id comes from
     * the type and is persisted only when it is a real MAC; sPermissionDid is not updated here, so
     * the next call reads Preference again. An empty id or FAKE_MAC is still returned to the
     * caller.
     */
    public static String getPermissionDid(Context context, int type) {
        LeLog.i(TAG, "getPermissionDid: " + type);
        if (!TextUtils.isEmpty(sPermissionDid)) {
            return sPermissionDid;
        }
        sPermissionDid = Preference.getInstance(context).getPermissionDid();
        if (!TextUtils.isEmpty(sPermissionDid)) {
            return sPermissionDid;
        }
        String id = "";
        switch (type) {
            case DID_TYPE_DEFAULT:
            case DID_TYPE_WIFI:
                id = DeviceUtil.getMac("wlan0");
                break;
            case DID_TYPE_ETHERNET:
                id = DeviceUtil.getMac("eth0");
                break;
            case DID_TYPE_CPUID:
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(id) && !id.equalsIgnoreCase(DeviceUtil.INVALID_MAC)
                && !id.equalsIgnoreCase(DeviceUtil.FAKE_MAC)) {
            Preference.getInstance(context).setPermissionDid(id);
        }
        return id;
    }

    /**
     * interfaceName is an interface name used as a path part under /sys/class/net. Only the first line is
     * read, trimmed. An empty or all-zero result falls back to scanning interfaces, which gives
     * FAKE_MAC rather than an empty string when nothing matches.
     */
    public static String getMac(String interfaceName) {
        LeLog.i(TAG, "getMac type: " + interfaceName);
        String macSerial = "";
        String line = "";
        InputStream is = null;
        InputStreamReader in = null;
        LineNumberReader input = null;
        try {

            Process process = Runtime.getRuntime().exec(
                    "cat /sys/class/net/" + interfaceName + "/address");

            is = process.getInputStream();
            in = new InputStreamReader(is);
            input = new LineNumberReader(in);

            // line starts as "" so the loop runs at least once. It ends at the first non-null line
            // or when readLine returns null, so at most one line is kept.
            while (null != line) {
                line = input.readLine();
                if (line != null) {
                    // 去空格
                    macSerial = line.trim();
                    break;
                }
            }
            destroyProcess(process);
        } catch (Exception ex) {
            LeLog.w(TAG, "getMac  ex " + ex.getClass().getSimpleName());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }

            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
        }
        LeLog.i(TAG, "getMac macSerial:" + macSerial);
        // An empty read, an all-zero address or a failed command hands over to getMacAddr for the
        // same interface name.
        if (TextUtils.isEmpty(macSerial) || INVALID_MAC.equals(macSerial)) {
            macSerial = getMacAddr(interfaceName);
        }
        LeLog.w(TAG, "getMac return macSerial:" + macSerial);
        return macSerial;
    }
}
