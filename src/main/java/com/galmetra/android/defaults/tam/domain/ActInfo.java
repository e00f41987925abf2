package com.galmetra.android.defaults.tam.domain;

import java.io.Serializable;

/**
 * 活动信息：发现页活动列表的一项（发现页当前不显示其内容）
 */
public class ActInfo implements Serializable {
}
