/*
 * Supplies a per-install device ID as a UUID string that persists through SpHelper. The UUID is
 * cached in a static field. On first use createUUID loads it from SpHelper, or makes a random one
 * and saves it if none is stored or the stored text fails to parse. getDeviceId then rejects IDs
 * that isSameChar flags as degenerate and replaces them with a fresh saved UUID. destroy clears
 * only the cache, so the next call reloads from storage.
 */
package com.alratia.supervpn.common.utils;

import android.text.TextUtils;

import java.util.UUID;

/**
 * 获取Android设备唯一标识，将UUID保存在SharePerference中
 */
public final class DeviceIdUtil {
    private DeviceIdUtil() {
    }

    /**
     * TAG
     */
    private static final String TAG = "DeviceIdUtil";


    public static final Companion Companion = new Companion();
    private static UUID uuid;
    private static DeviceIdUtil instance;

    /**
     * Returns the cached ID, loading it lazily first. A flagged value, such as one containing
     * "000000", is swapped for a new random UUID and written back; if that write throws, the new
     * UUID still stays in the cache.
     */
    public final String getDeviceId() {
        if (uuid == null) {
            Companion.createUUID();
        }

        String id = String.valueOf(uuid);
        boolean isBad = Companion.isSameChar(id);
        if (TextUtils.isEmpty(id) || isBad) {
            try {
                uuid = UUID.randomUUID();
                LogUtil.INSTANCE.d("DeviceIdUtil", "Create random UUID success");
                SpHelper.INSTANCE.setDeviceId(String.valueOf(uuid));
                LogUtil.INSTANCE.d("DeviceIdUtil", "Save UUID to SharedPreference success");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtil.INSTANCE.d("DeviceIdUtil", "deviceUUId : " + uuid);
        return String.valueOf(uuid);
    }

    /**
     * Drops the cached UUID without touching the stored copy, so the next getDeviceId reads
     * SpHelper again.
     */
    public final void destroy() {
        if (uuid != null) {
            uuid = null;
        }
    }

    public static DeviceIdUtil getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns true when the string is empty, consists of one repeated character,
         * or contains any digit six times in a row.
         */
        public final boolean isSameChar(String str) {
            boolean result = true;

            try {
                if (TextUtils.isEmpty(str)) {
                    return true;
                }

                char[] chars = str.toCharArray();
                if (chars.length > 0) {
                    char dif = chars[0];
                    boolean allSame = true;
                    int index = 0;

                    for (int length = chars.length; index < length; ++index) {
                        if (dif != chars[index]) {
                            allSame = false;
                            break;
                        }
                    }

                    // A UUID string has dashes, so it is never all one character and always
                    // reaches the digit-run check below.
                    if (!allSame) {
                        result = false;
                        // Worked example: "ab000000-..." is not one repeated character, but it
                        // contains "000000" when i = 0, so the result is true. Any exception also
                        // yields true.
                        for (int i = 0; i < 10; i++) {
                            String t = String.valueOf(i);
                            String badSnUUid = t + t + t + t + t + t;
                            if (str.contains(badSnUUid)) {
                                result = true;
                                break;
                            }
                        }
                    } else {
                        result = allSame;
                    }
                }
            } catch (Exception e) {
                result = true;
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Checked again under the class lock, so a thread that waited reuses the UUID another
         * thread has just set. UUID.fromString throws on malformed stored text; the catch then
         * makes a new random UUID and saves it.
         */
        private final void createUUID() {
            try {
                synchronized (DeviceIdUtil.class) {
                    if (DeviceIdUtil.uuid == null) {
                        final String id = SpHelper.INSTANCE.getDeviceId();
                        if (!TextUtils.isEmpty(id)) {
                            DeviceIdUtil.uuid = UUID.fromString(id);
                            LogUtil.INSTANCE.d("DeviceIdUtil", "Read UUID from SharedPreference success");
                        } else {
                            DeviceIdUtil.uuid = UUID.randomUUID();
                            SpHelper.INSTANCE.setDeviceId(String.valueOf(DeviceIdUtil.uuid));
                            LogUtil.INSTANCE.d("DeviceIdUtil", "Save UUID to SharedPreference success");
                        }
                    }
                }
            } catch (Exception e) {
                try {
                    DeviceIdUtil.uuid = UUID.randomUUID();
                    LogUtil.INSTANCE.d("DeviceIdUtil", "Create random UUID success");
                    SpHelper.INSTANCE.setDeviceId(String.valueOf(DeviceIdUtil.uuid));
                    LogUtil.INSTANCE.d("DeviceIdUtil", "Save UUID to SharedPreference success");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }


        }

        /**
         * Creates the instance on the first call and returns the same one after that.
         */
        public final DeviceIdUtil getInstance() {
            if (DeviceIdUtil.instance == null) {
                DeviceIdUtil.instance = new DeviceIdUtil();
            }
            return DeviceIdUtil.instance;
        }
    }
}
