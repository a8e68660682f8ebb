package com.vivo.agentsdk.model.bean;

/**
 * Player details of the player info card, parsed by Gson from the card slot's json.
 */
public class PlayerInfo {
    private String name;
    private String nationality;
    private int age;
    private String height;
    private String weight;
    private String position;
    private int number;
    private String currentValue;
    private String club;
    private int goals;
    private int assists;
    private String avatarUrl;

    public String getName() {
        return name;
    }

    public String getNationality() {
        return nationality;
    }

    public int getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getPosition() {
        return position;
    }

    public int getNumber() {
        return number;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public String getClub() {
        return club;
    }

    public int getGoals() {
        return goals;
    }

    public int getAssists() {
        return assists;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public String toString() {
        return "PlayerInfo{" + "name='" + name + '\'' + ", club='" + club + '\'' + ", number=" + number + '}';
    }
}
