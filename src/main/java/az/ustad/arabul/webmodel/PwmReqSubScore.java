package az.ustad.arabul.webmodel;

/**
 * Takes points off the user's total; the body has the fields of an add.
 */
public class PwmReqSubScore extends PwmReqAddScore {
}
