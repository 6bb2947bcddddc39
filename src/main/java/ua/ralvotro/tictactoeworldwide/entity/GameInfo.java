/*
 * Carries one game between the server, the map and the game screen in three forms: JSON through a
 * shared Gson instance, a Parcel for Bundles such as GameFragment's arguments, and a ClusterItem
 * whose position is built from the stored latitude and longitude. Gson reads and writes the fields
 * by reflection, so the field names are the JSON keys. The id has no setter here, so it only
 * arrives through JSON or a Parcel.
 */
package ua.ralvotro.tictactoeworldwide.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One game as the server knows it: its id (given by the server), type and place on the map.
 */
public class GameInfo implements Parcelable, ClusterItem {
    private static final Gson GSON = new Gson();

    private String id;
    private int gameType;
    private double latitude;
    private double longitude;

    public GameInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, type, latitude, longitude.
     */
    protected GameInfo(Parcel in) {
        id = in.readString();
        gameType = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static String toJson(GameInfo gameInfo) {
        return GSON.toJson(gameInfo);
    }

    public static GameInfo fromJson(String json) {
        return GSON.fromJson(json, GameInfo.class);
    }

    public String getId() {
        return id;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public LatLng getPosition() {
        // A new LatLng is built on each call, so changes made through the setters show up on the
        // next call.
        return new LatLng(latitude, longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(gameType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
        @Override
        public GameInfo createFromParcel(Parcel in) {
            return new GameInfo(in);
        }

        @Override
        public GameInfo[] newArray(int size) {
            return new GameInfo[size];
        }
    };
}
