package com.teldalor.ghettoacademy.Objects;

/**
 * Model type of ExamsAdapter. It holds no fields yet.
 */
public class ExamsObject {
}
