package com.bellevel.tu.base

/** Second screen base; same template as BaseApp1. */
abstract class BaseApp2 : BaseApp1()
