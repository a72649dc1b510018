/*
 * Pairs each of four constants with a numeric ID from 1 to 4 and converts an ID back to its
 * constant. The isX methods test which constant this is.
 */
package jp.co.calvadex.GooUCSearch.enums;

public enum RequestType {
    EMail(1),
    FaceBook(2),
    Twitter(3),
    Line(4);

    private final int id;

    private RequestType(int id) {
        this.id = id;
    }

    /**
     * Scans values() in order. Any ID outside 1 to 4, for example 0, throws
     * IllegalArgumentException rather than returning null. This overloads the built-in
     * valueOf(String), which looks up by constant name.
     */
    public static RequestType valueOf(int id){
        for (RequestType type : RequestType.values()) {
            if (type.getID() == id) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown id : " + id);
    }

    public int getID() {
        return id;
    }

    public boolean isEMail(){
        return EMail.id == this.id;
    }

    public boolean isFaceBook(){
        return FaceBook.id == this.id;
    }

    public boolean isTwitter(){
        return Twitter.id == this.id;
    }

    public boolean isLine(){return Line.id == this.id;}
}
