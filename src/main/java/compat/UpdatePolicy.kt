package compat

/** The store's one update policy, under the name Installer imports it by. */
typealias UpdatePolicy = `fun`.harshit.keelstore.UpdatePolicy
