/*
 * Holds the string keys for intent extras, the single and multiple picture selection mode values
 * and the request codes used with activity results. The request codes 100, 200, 300, 400, 500 and
 * 611 are all distinct, so a result handler can tell the callers apart by code alone.
 */
package com.galmetra.android.defaults.ugc.constants;

public class UgcConstants {

    public static final String PICURE_LIST = "picure_list"; // 选择图片

    public static final int MULIT_SELECT_MODE = 2; // 选择图片,多选
    public static final int SINGLE_SELECT_MODE = 1; // 选择图片,单选
    public static final String SELECT_PIC_MODE = "select_pic_mode"; // 选择图片模式
    public static final String MAX_COUNT = "max_count"; // 传递图片最大可选数量
    public static final String RESOURCE_ID = "resource_id"; // 图片替换时，替换的是第几个
    public static final String MAKE_ID = "make_id"; //图片替换时，替换对象的makeid

    /**
     * Unlike the other keys its value is upper case, so readers must use this constant rather than
     * a lower-case literal.
     */
    public static final String REMAIN_COUNT = "REMAIN_COUNT"; // 点列表+可添加的图片数量图片类型可选图片数量，若已无法添加则不显示点列表+

    public static final int FIRST_SELECT_PICS_REQUESTCODE = 100;// 第一次选择图片requestcode
    public static final int ADD_PICS_REQUESTCODE = 200;// 继续添加图片的requestcode
    public static final int REPLACE_PIC_REQUESTCODE = 300;// 悟课点微课图文替换、添加图片皆可用此code区分
    public static final int PUBLISH_REQUESTCODE = 400;// 发布界面requestcode
    public static final int RECORD_PERMISSION_REQUESTCODE = 500;// 选择音频判断录音权限的requestcode
    public static final int UGC_HELP = 611;// 图文制作帮助requestCode

    public static final String UGC_COVER_PATH = "ugc_cover_path"; //传递图片路径
    public static final String GRAPHIC_LIST = "graphic_list"; //传递图文列表
}
