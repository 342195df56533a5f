/*
 * Same empty subclass of WxLoginBaseActivity, placed under this package's wxapi path for WeChat.
 */
package com.evmerel.zyq.wxapi

import zyxd.fish.live.ui.activity.WxLoginBaseActivity

class WXEntryActivity : WxLoginBaseActivity()
