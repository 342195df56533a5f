package zyxd.fish.imnewlib.bean;

/**
 * Local custom data (Gson) of the partner's profile card row; msgType 11. The card itself is drawn
 * from the page info, so only the setters are used.
 */
public class IMNCardInfoBean {
    private int msgType;
    private String iconPath;
    private String name;
    private int age;
    private int gender;
    private boolean outstanding;
    private String city;
    private String hometown;
    private String profession;
    private String character;
    private String sign;

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setOutstanding(boolean outstanding) {
        this.outstanding = outstanding;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
