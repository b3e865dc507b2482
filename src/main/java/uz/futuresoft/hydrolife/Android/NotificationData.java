/*
 * Holds the icon address, id, title, text and sound of one notification. Only the title and text
 * can be read back.
 */
package uz.futuresoft.hydrolife.Android;

/**
 * What one push message carries for its notification.
 */
public class NotificationData {
    private String iconUrl;
    private int id;
    private String title;
    private String textMessage;
    private String sound;

    /**
     * All fields are set only here, so the object never changes afterwards.
     */
    public NotificationData(String iconUrl, int id, String title, String textMessage, String sound) {
        this.iconUrl = iconUrl;
        this.id = id;
        this.title = title;
        this.textMessage = textMessage;
        this.sound = sound;
    }

    public String getTitle() {
        return title;
    }

    public String getTextMessage() {
        return textMessage;
    }
}
