package in.tml.and.follokareena;

/* Local data store handle that OpService keeps; the app stores nothing through it. */
public class DataAccess {
}
