package az.ustad.arabul.webmodel;

import java.math.BigInteger;

/**
 * The user's scores: total, today's score, the best single add of all time and of today, and how
 * many adds reached the best.
 */
public class PwmRespAddScore {
    private BigInteger totalScore;
    private BigInteger totalRecord;
    private int totalRecordCounter;
    private BigInteger dayScore;
    private BigInteger dayRecord;

    public BigInteger getTotalScore() {
        return totalScore;
    }

    public BigInteger getTotalRecord() {
        return totalRecord;
    }

    public int getTotalRecordCounter() {
        return totalRecordCounter;
    }

    public BigInteger getDayScore() {
        return dayScore;
    }

    public BigInteger getDayRecord() {
        return dayRecord;
    }
}
