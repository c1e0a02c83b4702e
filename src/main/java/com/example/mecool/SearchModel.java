package com.example.mecool;

/**
 * Gson model for the customer search answer. No screen reads it, so it declares no fields.
 */
public class SearchModel {
}
