/*
 * Static helpers, sharing no state, for paging and joining lists. getStartAndEndPoint turns a page
 * number into a start-inclusive, end-exclusive pair that getChildList copies out, and getPageList
 * does both in one step. isEmptyList treats null and size zero alike.
 */
package com.galmetra.android.defaults.home.util;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    /**
     * 从原始列表的起始点和结束点截取一个子列表
     *
     * @param parent     原始列表
     * @param startPoint 起始点
     * @param endPoint   结束点
     */
    public static <T> List<T> getChildList(List<T> parent, int startPoint, int endPoint) {
        List<T> childList = new ArrayList<>();

        // A null parent returns null, not the empty list built above.
        if (parent == null) {
            return parent;
        }

        // When endPoint is past the end, the slice stops at the end of the parent.
        if (parent.size() < endPoint) {
            endPoint = parent.size();
        }

        for (int i = startPoint; i < endPoint; i++) {
            childList.add(parent.get(i));
        }
        return childList;
    }

    /**
     * 获得分页的List截取的起止点
     *
     * @param pageIndex 当前页数
     * @param pageSize  每页显示的数量
     * @param totalPage 总页数
     * @param totalSize 总数据量
     */
    public static Pair<Integer, Integer> getStartAndEndPoint(int pageIndex, int pageSize, int totalPage, int totalSize) {
        int startPoint;
        int endPoint;

        // Only the last page ends at totalSize. With pageSize 10, totalPage 3 and totalSize 25,
        // page 2 gives (20, 25) and page 1 gives (10, 20).
        if (pageIndex == totalPage - 1) {
            endPoint = totalSize;
            startPoint = pageIndex * pageSize;
        } else {
            endPoint = (pageIndex + 1) * pageSize;
            startPoint = pageIndex * pageSize;
        }

        return new Pair<>(startPoint, endPoint);
    }


    /**
     * 判断是否是空数组
     */
    public static <T> boolean isEmptyList(List<T> tList) {
        return tList == null || tList.size() == 0;
    }

    /**
     * 判断是否不为空数组
     */
    public static <T> boolean isNotEmptyList(List<T> tList) {
        return !isEmptyList(tList);
    }

    public static String parseToStr(List<String> strList) {
        String result = "";
        if (!isEmptyList(strList)) {
            for (int i = 0; i < strList.size(); i++) {
                // Each item gets a trailing full-width comma and the final one is cut off below,
                // so [a, b] becomes a，b. Null or empty input gives an empty string.
                result = result + strList.get(i) + "，";
            }
            if (result.length() != 0) {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    /**
     * 截取List集合 arraylist.subList(fromindex,toindex) 包左不包右,下标从[0...n)
     */
    public static <T> List<T> getPageList(List<T> tList, int pageNo, int pageSize) {
        // Pages are zero-based. With size 25 and pageSize 10, pageNo 2 copies items 20 to 24, and
        // pageNo 3 returns null.
        int start = pageNo * pageSize;
        int end = start + pageSize;
        List<T> list = new ArrayList<>();
        if (tList == null) {
            return null;
        } else if (start >= tList.size()) {
            return null;
        } else if (end > tList.size()) {
            end = tList.size();
            for (int i = start; i < end; i++) {
                list.add(tList.get(i));
            }
            return list;
        } else {
            for (int j = start; j < end; j++) {
                list.add(tList.get(j));
            }
            return list;
        }
    }



}
