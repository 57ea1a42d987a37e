package com.tsign.tgpdfsign.config;

public class SystemConfig {
}
