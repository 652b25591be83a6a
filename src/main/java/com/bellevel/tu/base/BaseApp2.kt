package com.bellevel.tu.base

/** Second screen base; same template as BaseToolbarActivity. */
abstract class BaseApp2 : BaseToolbarActivity()
