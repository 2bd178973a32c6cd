package com.allavan.accounts.database.model;

public class HotelApiMap {
}
