package ua.ralvotro.tictactoeworldwide.entity;

/**
 * A kind of game: its type id as the server knows it, its thumbnail and its name.
 */
public class GameType {
    private final int id;
    private final int imgRes;
    private final String name;

    public GameType(int id, int imgRes, String name) {
        this.id = id;
        this.imgRes = imgRes;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getImgRes() {
        return imgRes;
    }
}
