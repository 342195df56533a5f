/*
 * Sits in a wxapi package for the WeChat SDK and inherits all behavior from WxPayBaseActivity.
 */
package com.evmerel.bdsxl.wxapi

import zyxd.fish.live.ui.activity.WxPayBaseActivity

class WXPayEntryActivity : WxPayBaseActivity()
