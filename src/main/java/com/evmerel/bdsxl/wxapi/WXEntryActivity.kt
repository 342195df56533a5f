/*
 * Sits in a wxapi package for the WeChat SDK and inherits all behavior from WxLoginBaseActivity.
 */
package com.evmerel.bdsxl.wxapi

import zyxd.fish.live.ui.activity.WxLoginBaseActivity

class WXEntryActivity : WxLoginBaseActivity()
