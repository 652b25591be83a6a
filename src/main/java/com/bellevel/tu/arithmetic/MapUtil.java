/*
 * Builds request parameter maps and packs them into an encrypted JSON body. buildVersionParams and
 * buildDeviceParams gather values from AppVersionUtil, DeviceUtils and UserCache, and mergeMaps
 * combines two maps. encryptParams encrypts the sorted query string from buildQueryString with a
 * fresh random AES key, encrypts that key with RSAUtils and the embedded public key, and signs the
 * map through DictionarySortUtil. removeEmptyValues and its helpers delete entries with null,
 * empty-string or empty-container values in place.
 */
package com.bellevel.tu.arithmetic;

import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.util.AppVersionUtil;
import com.bellevel.tu.util.DeviceUtils;
import com.bellevel.tu.util.StringUtils;
import com.bellevel.tu.util.UIUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MapUtil {

    /**
     * Base64 X.509 public key text passed to RSAUtils.encryptWithPublicKey. Being static and
     * non-final, any reassignment changes the key for all later calls.
     */
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCcUHSxgIsq4WDSlpLb9AbVJy6X2hlwz0PRDBw74xq7EgLGDkuF6niyYLmYtByxLkWKcD2N5ZTyZylkObyqGZ891/zXqWwAM2NDjBid124ZZtwak+niqUq8QWCYazwkd1tmZ8GgdTIlVG9/HFgQjlxw91XMp/+6/vIweSjXYOA6sQIDAQAB";

    /**
     * 建立参数列表
     * 建立app请求参数
     *
     * @return 版本参数
     */
    public static <K, V> Map buildVersionParams() {
        Map versionParam = new HashMap<String, String>();
        versionParam.put("versionName", AppVersionUtil.getVersionName());

        return versionParam;
    }

    /**
     * 建立参数列表
     * 建立设备信息
     *
     * @return 设备参数
     */
    public static <K, V> Map buildDeviceParams() {
        Map deviceParam = new HashMap<String, String>();


        deviceParam.put("app_version", AppVersionUtil.getVersionName());
        //渠道
        deviceParam.put("touchchannel", UserCache.getAdSource());
        // 设备指纹
        deviceParam.put("devicefinger", DeviceUtils.getDeviceId());
        //纬度
        deviceParam.put("latitude", UserCache.getLatitude());
        //经度
        deviceParam.put("longitude", UserCache.getLongitude());

        //city
        deviceParam.put("city", UserCache.getLocationCity());

        // MAC地址
        deviceParam.put("macaddress", DeviceUtils.getMacAddress(UIUtils.getContext()));
        //手机品牌
        deviceParam.put("manufacturer", String.valueOf(DeviceUtils.getManufacturer()));
        //手机型号
        deviceParam.put("mobiletype", String.valueOf(DeviceUtils.getModel()));
        // 获取用户IP地址
        deviceParam.put("ip", DeviceUtils.getIpAddress());
        deviceParam.put("os", DeviceUtils.getOs());
        deviceParam.put("ossdk", String.valueOf(DeviceUtils.getOsSdk()));
        deviceParam.put("nettype", DeviceUtils.getNetType());
        // brand repeats the manufacturer value under a second key.
        deviceParam.put("brand", String.valueOf(DeviceUtils.getManufacturer()));

        // Entries with a null or empty string value are removed, so a blank device value is left
        // out of the map rather than sent empty.
        removeEmptyValues(deviceParam);
        return deviceParam;
    }

    /**
     * 合并两个map
     *
     * @param mapA 参数
     * @param mapB 参数
     * @param <K>  类型
     * @param <V>  对象
     * @return 合并后的map
     */
    public static <K, V> Map mergeMaps(Map<K, V> mapA, Map<K, V> mapB) {
        // Entries from mapB overwrite those from mapA on equal keys; neither input map is
        // modified.
        Map map = new HashMap();
        map.putAll(mapA);
        map.putAll(mapB);
        return map;
    }


    /**
     * mapToString
     *
     * @param map 参数
     * @return 按key排序的 key=value&... 字符串
     */
    public static String buildQueryString(Map<String, Object> map) {

        StringBuilder str = new StringBuilder();
        // TreeMap sorts keys in natural String order, so {b=2, a=1} yields "a=1&b=2" whatever the
        // input order. A null key makes the TreeMap copy throw NullPointerException.
        Map<String, Object> orderMap = new TreeMap<String, Object>(map);

        for (Map.Entry<String, Object> entry : orderMap.entrySet()) {

            // An entry with an empty value is skipped entirely, with no key, no "=" and no
            // separator written.
            if (StringUtils.isEmpty(entry.getValue())) {
                continue;
            }

            // The separator is written only before the second and later included entries, so a
            // skipped first entry leaves no leading "&".
            if (str.length() != 0) {
                str.append("&");
            }
            str.append(entry.getKey());
            str.append("=");
            str.append(entry.getValue());

        }
        return str.toString();
    }


    /**
     * 对参数进行加密
     *
     * @param map 参数
     * @return 加密后的json字符串
     */
    public static String encryptParams(Map<String, Object> map) {
        //AESkey
        String AESkey = AESHelp.randomKey();
        Map<String, String> body = new HashMap<>();

        //加密的数据
        String AESEncryption = AESHelp.encrypt(buildQueryString(map), AESkey);

        try {
            String sign = DictionarySortUtil.sign(map, AESkey);
            // The key is 32 alphanumeric characters, so its bytes fit in one RSA chunk below the
            // 117-byte limit in RSAUtils.
            String RSAEncrypt = RSAUtils.encryptWithPublicKey(AESkey.getBytes(), publicKey);
            // All three fields are put only after signing and RSA encryption have both returned.
            // If either throws, body stays empty and the method returns "{}".
            body.put("data", AESEncryption);
            body.put("encryptkey", RSAEncrypt);
            body.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject jsonParam = new JSONObject(body);

        return jsonParam.toString();
    }


    //map空字符串的删除
    public static void removeEmptyValues(final Map map) {
        // Deletion goes through the keySet iterator, which removes the entry from the map itself
        // without a ConcurrentModificationException during the loop.
        for (Iterator iter = map.keySet().iterator(); iter.hasNext(); ) {
            Object value = map.get(iter.next()); // 删除value为空的key
            removeIfEmpty(value, iter);
        }
    }

    /**
     * vo为空判断
     * 为空返回true
     *
     * @param vo the object to get the searchable fields from
     * @return true if it is empty, otherwise false
     */
    @SuppressWarnings("rawtypes")
    public static boolean isEmptyValue(Object vo) {
        // null
        if (vo == null) {
            return true;
        }
        // String and StringBuilder
        else if (vo.toString().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 如果为空删除
     */
    @SuppressWarnings("rawtypes")
    public static void removeIfEmpty(Object vo, Iterator iterator) {
        // String
        if (vo instanceof String) {
            // For strings only length 0 counts as empty, so a single space is kept.
            if (isEmptyValue(vo)) {
                iterator.remove();
            }
        }
        // Collection
        else if (vo instanceof Collection) {

            Collection vl = (Collection) vo;
            if (vl == null || vl.isEmpty()) {
                iterator.remove();
            }
        }
        // Map
        else if (vo instanceof Map) {
            Map vm = (Map) vo;
            if (vm == null || vm.isEmpty()) {
                iterator.remove();
            }
        }
        // Array
        else if (vo instanceof Object[]) {
            Object[] vt = (Object[]) vo;
            if (vt == null || vt.length <= 0) {
                iterator.remove();
            }
        } else if (vo == null) {
            iterator.remove();
        }
    }
}
