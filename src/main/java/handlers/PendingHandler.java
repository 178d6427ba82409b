package handlers;

public class PendingHandler {
}
