/*
 * TopSkorer is one scorer row: an int id and nine text fields. The package-private full
 * constructor fills them, or the public empty one leaves them null, and only the id can be read or
 * set.
 */
package belviza.devlop.model;

public class TopSkorer {

    private int id_skorer;
    private String nama;
    private String match;
    private String minutes;
    private String total;
    private String assists;
    private String penalties;
    private String leftfoot, rightfoot;
    private String head;

    public TopSkorer() {}

    TopSkorer(int id_skorer, String nama, String match, String minutes, String total,
              String assists, String penalties, String leftfoot, String rightfoot, String head) {

        this.id_skorer = id_skorer;
        this.nama = nama;
        this.match = match;
        this.minutes = minutes;
        this.total = total;
        this.assists = assists;
        this.penalties = penalties;
        this.leftfoot = leftfoot;
        this.rightfoot = rightfoot;
        this.head = head;
    }

    /**
     * Returns the id as int, whereas the other models here widen it to long.
     */
    public int getID(){
        return id_skorer;
    }

    public void setID(int id_skorer){
        this.id_skorer = id_skorer;
    }
}
