package com.bellevel.tu;

public final class BuildConfig {
}
