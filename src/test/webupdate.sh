#!/bin/sh
# Checks each job of the built program.
classes=$PWD/target/classes
cd "$(mktemp -d)" || exit 1
mkdir a b center
echo A > a/a.txt
echo B > b/b.txt
echo ext > center/list
echo bad > bad.zip
jar cfM a.zip -C a .
jar cfM center/ext.zip -C b .
printf 'installdir=out\nupdatecenter=file:%s/center/list\n' "$PWD" > p
echo updatecenter=http://nohost.invalid/list > q
run() { java -cp "$classes" oracle.ideimpl.webupdate.boot.WebupdateStarter -properties=p "$@" 2>&1; }
passed=0 failed=0
check() { if [ $? = 0 ]; then passed=$((passed + 1)); else failed=$((failed + 1)); echo "failed: $1"; fi; }

! run -z=a.zip,bad.zip >o && grep -q 'InvalidLocalBundleException: Invalid bundle: bad.zip' o && [ ! -e out ]
check invalid
[ "$(run -l -b=ext)" = ext ] && [ ! -e out ]
check list
run -i -z=bad.zip,a.zip -b=ext | grep -q 'Ignoring invalid bundle: bad.zip' && grep -q A out/a.txt && grep -q B out/b.txt
check ignore
[ "$(run -v -x -Jy)" = "Unrecognized argument: -x
To view help specify -help
No bundles specified: exiting" ]
check verbose
run -help | grep -q -- -proxy=
check help
! run -properties=q -proxy=localhost:1 -b=ext >o && grep -q 'Connection refused' o
check proxy
echo "$passed passed, $failed failed"
[ $failed = 0 ]
