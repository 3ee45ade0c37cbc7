package com.normetia.live.utils.impl;

import com.normetia.live.utils.SDCManager;

/**
 * SD卡缓存的读写：与 SDCManager 是同一份缓存，SdcWithReadWrite.EnumImageType 即 SDCManager.EnumImageType。
 */
public class SdcWithReadWrite extends SDCManager {
}
