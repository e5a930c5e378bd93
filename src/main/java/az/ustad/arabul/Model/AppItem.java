package az.ustad.arabul.Model;

/**
 * One app of the gift list in the remote config.
 */
public class AppItem {
    public String Name;
    public String Url;
    public String PackageName;
}
