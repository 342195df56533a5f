package zyxd.fish.live.event;

import java.util.List;

import zyxd.fish.live.bean.PublishInfo;

/**
 * The media picked for a new post. An event without a list only asks the publish page to redraw.
 */
public class EventPublishDynamic {
    private List<PublishInfo> infoList;

    public List<PublishInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<PublishInfo> infoList) {
        this.infoList = infoList;
    }
}
