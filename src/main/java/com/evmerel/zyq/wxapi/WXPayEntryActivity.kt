/*
 * Same empty subclass of WxPayBaseActivity, placed under this package's wxapi path for WeChat.
 */
package com.evmerel.zyq.wxapi

import zyxd.fish.live.ui.activity.WxPayBaseActivity

class WXPayEntryActivity : WxPayBaseActivity()
