package com.bririrex.app.ui.player;

/**
 * A failure of the player libraries. Unchecked: the players' methods do not declare it, their
 * callers catch it.
 */
public class TcpPlayerException extends RuntimeException {
}
