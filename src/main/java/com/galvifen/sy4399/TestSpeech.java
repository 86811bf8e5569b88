/*
 * Declares an empty public class with no fields or methods.
 */
package com.galvifen.sy4399;

public class TestSpeech {
}
