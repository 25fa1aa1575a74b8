package com.tortafen.ui;

public class UI30DaysTrial extends BaseActivity {
}
