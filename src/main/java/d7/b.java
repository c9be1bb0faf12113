package d7;

/** The client-telemetry API client whose reporter MultiHandler kind 13 keeps. */
public class b {
}
