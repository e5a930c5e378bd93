package az.ustad.arabul.webmodel;

/**
 * The scores after a charge, under the field names of an add's reply.
 */
public class PwmRespSubScore extends PwmRespAddScore {
}
