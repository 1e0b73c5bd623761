package com.bririrex.app.sdk.location.model;

/**
 * Two sentences kept together, with no rule on their order or nullness.
 */
public class GpsSentencePair {
    public GpsSentence first;
    public GpsSentence second;
}
